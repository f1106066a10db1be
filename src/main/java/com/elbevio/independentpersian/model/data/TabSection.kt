/*
 * A tab as sent by the API and stored in TabSection.
 */
package com.elbevio.independentpersian.model.data

class TabSection(var id: String = "", var title: String? = null, var selected: Boolean = false)
