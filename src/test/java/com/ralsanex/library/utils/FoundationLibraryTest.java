/*
 * Checks PermissionUtils.checkPermission against a Robolectric activity, with a listener that
 * writes each outcome into results as a string. The first test grants CAMERA on the shadow
 * application, so the check reports at once. The second leaves both permissions ungranted and
 * takes the request the activity made from its shadow. It then feeds answers back through
 * onRequestPermissionsResult with that request's code, checking that only the denied permissions
 * are reported and that a second answer to the same request adds nothing.
 */
package com.ralsanex.library.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions as the camera and call screens ask for them: granted at once, or asked
 * and answered through the activity's result.
 */
@RunWith(RobolectricTestRunner.class)
public class FoundationLibraryTest {

    /**
     * JUnit makes a new instance for each test, so every test starts with its own activity and an
     * empty results list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> results = new ArrayList<>();

    /**
     * Each outcome becomes one string, so a whole run can be checked by comparing
     * results.toString().
     */
    private final PermissionUtils.CheckResultListener listener = new PermissionUtils.CheckResultListener() {
        @Override
        public void checkSuccess() {
            results.add("granted");
        }

        @Override
        public void checkFailure(String[] permissions) {
            results.add("denied " + String.join(",", permissions));
        }
    };

    @Test
    public void grantedPermissionSucceedsAtOnce() {
        // Granting on the shadow application makes the activity hold CAMERA, so no request is
        // expected and the listener fires during the call.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionUtils.checkPermission(activity, new String[]{Manifest.permission.CAMERA}, listener);
        assertEquals("[granted]", results.toString());
    }

    @Test
    public void missingPermissionIsAskedAndTheAnswerReported() {
        String[] both = {Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE};
        PermissionUtils.checkPermission(activity, both, listener);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(both, request.requestedPermissions);
        // Nothing is reported while the request is still unanswered.
        assertEquals(0, results.size());

        // Only the second answer is DENIED, so the failure lists just CALL_PHONE and not CAMERA.
        PermissionUtils.onRequestPermissionsResult(request.requestCode, both,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("[denied android.permission.CALL_PHONE]", results.toString());
        // Same request code answered again, now with both granted: results must stay at one entry.
        PermissionUtils.onRequestPermissionsResult(request.requestCode, both,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("an answer is reported once", 1, results.size());
    }
}
