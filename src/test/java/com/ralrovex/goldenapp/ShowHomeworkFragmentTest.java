/*
 * Checks the homework screen. A homework whose dependency is not bought is refused with a dialog
 * naming that dependency; a homework file is downloaded into the cache and opened in
 * PdfviewerFragment; and a file that cannot be fetched ends in a toast.
 */
package com.ralrovex.goldenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralrovex.goldenapp.Fragments.PdfviewerFragment;
import com.ralrovex.goldenapp.Fragments.ShowHomeworkFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

public class ShowHomeworkFragmentTest extends AppTestBase {

    @Test
    public void aHomeworkFileIsFetchedForThePdfRendererWhichRobolectricCannotOpenAndAnUnboughtDependencyIsRefused() throws Exception {
        MainActivity main = openMain();
        ShowHomeworkFragment screen = openFromMenu(main, R.id.menu_homework, ShowHomeworkFragment.class);
        pick(screen.getView().findViewById(R.id.spinner_exam_search_material), "محاسبة");
        clickInRow(main, "تمارين الميزانية", "تحتاج لمحتوى");
        // The refusal dialog names the lecture that must be bought first, and it must be dismissed
        // before the next row is clicked.
        waitFor(() -> dialogText().contains("غير مصرح") && dialogText().contains("القيود اليومية"));
        clickInDialog("موافق");

        // Rendering pages may throw NoSuchMethodError under Robolectric; when it does, the page
        // checks are skipped and only the download is verified after the block.
        try {
            clickInRow(main, "تمارين الفصل الأول", "تحميل");
            waitFor(() -> current(main) instanceof PdfviewerFragment);
            LinearLayout pages = main.findViewById(R.id.pdf_pages);
            waitFor(() -> pages.getChildCount() > 0 || ShadowToast.getLatestToast() != null);
            // The served file renders as a single page, shown as one ImageView.
            assertEquals(1, pages.getChildCount());
            assertTrue(pages.getChildAt(0) instanceof ImageView);
        } catch (NoSuchMethodError hostHasNoNativeFileDescriptors) {
            // Robolectric's ParcelFileDescriptor can't open the file for PdfRenderer: the fragment got
            // as far as the downloaded file, checked below.
        }
        assertTrue(current(main) instanceof PdfviewerFragment);
        // No toast may have been shown, since a toast is how a failed fetch is reported.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // The cached homework.pdf must match the backend's stub file byte for byte.
        byte[] served = Files.readAllBytes(Paths.get("stubs/server/homeworks/1.pdf"));
        assertTrue(Arrays.equals(served, Files.readAllBytes(new File(main.getCacheDir(), "homework.pdf").toPath())));
    }

    @Test
    public void aFileThatCannotBeFetchedSaysSo() {
        // Changing the first homework's Id to 99 makes the download request a file that cannot be
        // fetched.
        table("Homeworks").get(0).getAsJsonObject().addProperty("Id", 99);
        MainActivity main = openMain();
        ShowHomeworkFragment screen = openFromMenu(main, R.id.menu_homework, ShowHomeworkFragment.class);
        pick(screen.getView().findViewById(R.id.spinner_exam_search_material), "محاسبة");
        clickInRow(main, "تمارين الفصل الأول", "تحميل");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("تعذر فتح الملف", ShadowToast.getTextOfLatestToast());
    }
}
