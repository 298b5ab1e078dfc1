package com.prirenia.util.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.prirenia.util.AddressLocator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void requestDataIsEmptyOnlyUntilALookupWasTriedAndKeepsTheAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString(DeviceInfoProvider.APP_KEY, "key42");
        // Puts the app key into the package meta-data, where DeviceInfoProvider reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        // Static flag: reset so the first call runs before any lookup was tried.
        DeviceInfo.locateTried = false;

        // The first call returns an empty string. Later calls return JSON.
        assertEquals("", DeviceInfo.buildRequestData(app, "", 0, 1));

        // k holds the app key, id1 the numeric device id and r the address. t and p echo the last
        // two arguments.
        JSONObject withoutAddress = new JSONObject(DeviceInfo.buildRequestData(app, "", 8, 2));
        assertEquals("key42", withoutAddress.getString("k"));
        assertTrue(withoutAddress.getString("id1").matches("[0-9]+"));
        assertEquals(withoutAddress.getString("id1"), DeviceInfo.getDeviceId(app));
        assertEquals("", withoutAddress.getString("r"));
        assertEquals(8, withoutAddress.getInt("t"));
        assertEquals(2, withoutAddress.getInt("p"));

        // A non-empty address is cached and reused by later calls that pass an empty one.
        DeviceInfo.buildRequestData(app, "中国-北京-北京-海淀", 5, 1);
        assertTrue(LocationCache.isCached(app));
        assertEquals("中国-北京-北京-海淀", new JSONObject(DeviceInfo.buildRequestData(app, "", 3, 1)).getString("r"));
    }

    @Test
    public void locatingWithNoKnownLocationListensForOneFixOnly() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With no known location, the locator registers exactly one listener and removes it after
        // the first fix.
        LocationCache.save(app, "中国-北京-北京-海淀");
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        new AddressLocator(app, new Handler(Looper.getMainLooper())).locate();
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());

        // the provider the locator picks here
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.98);
        fix.setLongitude(116.31);
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void appKeyIsEmptyWithoutMetaData() {
        // No meta-data is set here, so the key is an empty string, not null.
        assertEquals("", DeviceInfoProvider.getInstance(RuntimeEnvironment.getApplication()).getAppKey());
    }
}
