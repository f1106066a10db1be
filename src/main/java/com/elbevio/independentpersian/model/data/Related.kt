/*
 * Related article as kept in a Section's related JSON column.
 */
package com.elbevio.independentpersian.model.data

class Related(var nid: String = "", var title: String? = null)
