/*
 * Gson shape of the videos reply, with the rows at data.data.
 */
package com.elbevio.independentpersian.model.data

class VideoDataResult(val data: Listing<Video>?)
