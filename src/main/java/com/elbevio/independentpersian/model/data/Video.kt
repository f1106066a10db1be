package com.elbevio.independentpersian.model.data

/**
 * A row of the Video table, which has Section's columns.
 */
class Video : Section()
