/*
 * Tests the big-junk screen, which sorts large files into picture and video tabs. Each tab title
 * carries its total size, and the checked rows can be deleted. titles and collect flatten the text
 * of the tab menu into one "|"-joined string, so the whole tab row can be compared at once. The
 * test creates one large and one small picture, a large video and a large zip. It checks the
 * titles, checks the large picture's row, and deletes it. Only that file goes, and the picture tab
 * loses its size suffix.
 */
package com.selvirel.video.kunclean.view.activity;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvirel.video.kunclean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import backend.Await;

import static com.selvirel.video.kunclean.view.activity.Tools.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CleanupBigJunkActivityTest {

    /**
     * 1024 * 1024 fits in an int, and the multiplications below promote it to long.
     */
    private static final long MB = 1024 * 1024;

    private static String titles(Activity a) {
        StringBuilder s = new StringBuilder();
        // The walk starts at the menu view, so the result holds only the tab titles.
        collect(a.findViewById(R.id.mi_menu), s);
        return s.toString();
    }

    /**
     * Walks the views depth-first. Each TextView adds its text, with a "|" before every text
     * except the first. Each ViewGroup is walked child by child, and any other view adds nothing.
     */
    private static void collect(View view, StringBuilder s) {
        if (view instanceof TextView) {
            s.append(s.length() > 0 ? "|" : "").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), s);
            }
        }
    }

    @Test
    public void listsLargePicturesAndVideosWithTheirSizesInTheTabsAndDeletesTheChecked() throws Exception {
        File picture = Tools.file("Pictures/big.jpg", 11 * MB);
        // The 1024-byte picture stays under the size limit, so it gets no row and the picture tab
        // still totals 11.0MB.
        File small = Tools.file("Pictures/small.jpg", 1024);
        File video = Tools.file("DCIM/clip.mp4", 20 * MB);
        // The zip is neither a picture nor a video, so no tab counts it.
        Tools.file("Download/big.zip", 30 * MB);
        Activity a = Tools.open("qkan://app/cleanup_big_junk").get();
        Await.until(() -> titles(a).equals("图片 (11.0MB)|视频 (20.0MB)"));

        ViewPager pager = a.findViewById(R.id.vp_content);
        View pictures = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        ViewGroup list = pictures.findViewById(R.id.big_junk_list);
        // Idling lays out the list so its child rows exist.
        idle(0);
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).performClick();
        // Checking the row puts its size on the delete button.
        assertEquals("删除 11.0MB", ((TextView) pictures.findViewById(R.id.big_junk_delete)).getText().toString());
        pictures.findViewById(R.id.big_junk_delete).performClick();
        assertFalse(picture.exists());
        assertTrue(small.exists() && video.exists());
        // Once the tab holds nothing, its title drops the size part.
        assertEquals("图片|视频 (20.0MB)", titles(a));
    }
}
