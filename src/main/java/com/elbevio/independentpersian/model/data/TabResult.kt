/*
 * Gson shape of the tabs reply; data is null when missing.
 */
package com.elbevio.independentpersian.model.data

class TabResult(val data: List<TabSection>?)
