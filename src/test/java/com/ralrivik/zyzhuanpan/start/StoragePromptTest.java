/*
 * Checks the feedback screen's picture picker without the storage permission. Tapping the first
 * picture slot must show a SureCancelDialog with the storage rationale and make no system request
 * yet. Only the dialog's sure button may then request write and read storage, in that order.
 */
package com.ralrivik.zyzhuanpan.start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import app.feedback.dialog.SureCancelDialog;

import com.fensalia.feedback.view.FeedbackActivity;
import com.ralrivik.zyzhuanpan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Picking a picture without the storage permission: its rationale first, the system request only after "sure". */
@RunWith(RobolectricTestRunner.class)
public class StoragePromptTest {

    @Test
    public void deniedStorageShowsTheRationaleBeforeAsking() {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        RecyclerView pictures = screen.findViewById(R.id.rlImg);
        // Robolectric performs no layout pass, so the RecyclerView is measured and laid out at
        // 1080×400. Without this it binds no view holders, and findViewHolderForAdapterPosition(0)
        // would return null.
        pictures.measure(0, 0);
        pictures.layout(0, 0, 1080, 400);
        // Taps the image inside the holder at adapter position 0.
        pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_img).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SureCancelDialog && dialog.isShowing());
        assertEquals("选择照片需要存储权限", ((SureCancelDialog) dialog).mContent.getText().toString());
        // Nothing may be requested while the rationale is still open.
        assertNull(shadowOf(screen).getLastRequestedPermission());

        ((SureCancelDialog) dialog).sureView.performClick();
        // Both the order and the set of permissions are asserted, so reordering them fails this
        // check.
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
    }
}
