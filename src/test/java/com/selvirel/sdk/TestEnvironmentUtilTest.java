/*
 * Checks the environment switch. A saved choice of the pre environment comes back through
 * applySavedEnvironment and sets the API host. In the test environment, the log host written as a
 * fixed address resolves to the local BackendServer, so a report does reach it.
 */
package com.selvirel.sdk;

import com.google.gson.JsonObject;
import com.selvirel.sdk.video.model.ReportInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Await;
import backend.BackendServer;
import backend.CoreBackend;
import statistic.report.ReportUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TestEnvironmentUtilTest {

    @Before
    public void setUp() {
        BackendServer.start();
    }

    @Test
    public void savedChoiceWinsOverDebugDefault() {
        TestEnvironmentUtil.usePreEnvironment();
        // The field is forced to production so that the assertions show the saved choice, not the
        // field, decides the result.
        TestEnvironmentUtil.environment = TestEnvironmentUtil.ENVIRONMENT_PROD;

        TestEnvironmentUtil.applySavedEnvironment(true);

        assertTrue(TestEnvironmentUtil.isPreEnvironment());
        assertEquals("http://api-pre.example", UrlConstants.apiHost);
    }

    @Test
    public void testEnvironmentReachesTheStandInNotItsFixedIp() {
        TestEnvironmentUtil.useTestEnvironment();
        assertEquals("http://10.0.101.3:8887", UrlConstants.logServerHost);
        assertEquals(BackendServer.start().url(), UrlConstants.resolve(UrlConstants.logServerHost));

        ReportUtil.reportCpuCool(ReportInfo.newInstance().setAction("env-test"));

        Await.until(() -> reported("env-test"));
        assertTrue(reported("env-test"));
    }

    private static boolean reported(String action) {
        // Holds the CoreBackend class lock while iterating REPORTS. A report without an action
        // field is skipped instead of failing on get.
        synchronized (CoreBackend.class) {
            for (JsonObject r : CoreBackend.REPORTS) {
                if (r.has("action") && action.equals(r.get("action").getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }
}
