package com.prirenia.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prirenia.beans.AdCreativeList;
import com.prirenia.beans.RestApiResult;
import com.prirenia.example.ExampleHost;
import com.prirenia.stub.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RestApiTaskTest {

    @Test
    public void postReachesTheServerThroughTheSettingAndFillsTheBeansByTheirKeys() {
        ExampleHost.prepare();
        RestApiResult<AdCreativeList> result = new RestApiTask<>(AdCreativeList.class, "POST")
                .executeRequest("{\"k\":\"key\"}", new ApiUrls(false).getRecommendWallUrl() + "?ts=1");

        assertNull(result.getError());
        // The urls point at the stub server, so this request really reached it.
        assertTrue(new ApiUrls(false).getRecommendWallUrl().startsWith(StubServer.baseUrl()));
        assertEquals(3, result.getValue().getAdCreativeList().size());
        assertEquals("Demo Notes", result.getValue().getAdCreativeList().get(0).getTitle());
        // Nested lists and objects in the reply are filled by their keys too.
        assertEquals(4, result.getValue().getAdCreativeList().get(0).getImageList().size());
        assertEquals("Install and open", result.getValue().getAdCreativeList().get(0).getFirstTask().getTaskName());
        String body = StubServer.requests().get(StubServer.requests().size() - 1);
        assertTrue(body.startsWith("POST "));
    }

    @Test
    public void aLowercaseMethodIsSentAndAnEmptyObjectStillGetsWellFormedJson() throws Exception {
        ExampleHost.prepare();
        RestApiResult<AdCreativeList> result = new RestApiTask<>(AdCreativeList.class, "post")
                .executeRequest("{}", new ApiUrls(false).getRecommendWallUrl() + "?ts=1");

        assertNull(result.getError());
        assertEquals(3, result.getValue().getAdCreativeList().size());
        // appendTimestamp must still yield valid json with ts for an empty object written with a
        // space.
        assertTrue(new JSONObject(RestApiTask.appendTimestamp("{ }")).has("ts"));
    }

    @Test
    public void aReplyOtherThanOkIsAnErrorResult() {
        ExampleHost.prepare();
        RestApiResult<AdCreativeList> result = new RestApiTask<>(AdCreativeList.class, "GET")
                .executeRequest("", StubServer.baseUrl() + "no/such/path");

        assertNull(result.getValue());
        // The error text carries the status code.
        assertTrue(result.getError().contains("404"));
    }
}
