/*
 * Runs NetworkBoundResource with all executors running work inline and one MutableLiveData as the
 * database. A fetched reply should be saved and read back as success. No fetch should give the
 * stored value without calling createCall, and an error should keep the stored data.
 */
package com.elbevio.independentpersian.vo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elbevio.independentpersian.AppExecutors
import com.elbevio.independentpersian.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class NetworkBoundResourceTest {
    private val direct = Executor { it.run() }
    private val db = MutableLiveData<String>()
    private var fetched = false

    private fun resource(fetch: Boolean, reply: ApiResponse<String>): LiveData<Resource<String>> {
        db.value = "stored"
        val live = object : NetworkBoundResource<String, String>(AppExecutors(direct, direct, direct)) {
            // postValue, because saveCallResult is meant for a worker thread; the value reaches db
            // only when the main looper runs, hence the await.
            override fun saveCallResult(item: String) = db.postValue(item)
            override fun shouldFetch(data: String?) = fetch
            override fun loadFromDb(): LiveData<String> = db
            override fun createCall(): LiveData<ApiResponse<String>> = MutableLiveData(reply).also { fetched = true }
        }.asLiveData()
        live.observeForever { }
        return live
    }

    @Test
    fun fetchedReplyIsSavedThenReadBack() {
        val live = resource(true, ApiSuccessResponse("fetched", null))
        await { live.value?.data == "fetched" }
        assertEquals(Resource.Status.SUCCESS, live.value!!.status)
    }

    @Test
    fun noFetchGivesTheStoredData() {
        val live = resource(false, ApiSuccessResponse("fetched", null))
        assertEquals(Resource.success("stored"), live.value)
        assertFalse(fetched)
    }

    @Test
    fun errorKeepsTheStoredData() {
        val live = resource(true, ApiErrorResponse("offline"))
        // No await is needed: the reply already holds its value, and the error branch re-adds db,
        // which still holds "stored".
        assertEquals(Resource.error("offline", "stored"), live.value)
    }
}
