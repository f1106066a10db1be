package com.elbevio.independentpersian.model.data

/**
 * The server's reply to POST notify.
 */
class Result(val status: String?)
