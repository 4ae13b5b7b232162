/*
 * Downloads the PDF named by the "url" argument into a fixed cache file on a background thread. It
 * then moves to the UI thread, where showPages opens the file with PdfRenderer and appends one
 * screen-wide ImageView per page to llPages. A loading overlay covers the download. post dismisses
 * the overlay and shows one toast if either the download or the rendering fails. The renderer
 * stays open in a field until onDestroyView closes it.
 */
package com.ralrovex.goldenapp.Fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ralrovex.goldenapp.R;
import com.ralrovex.goldenapp.Shared.CreateLoading;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Shows a homework file: downloads the PDF at the argument "url" into the cache and draws each of
 * its pages into an ImageView.
 */
public class PdfviewerFragment extends Fragment {
    private static final String TAG = "PdfviewerFragment";
    View view;
    LinearLayout llPages;
    File file;
    PdfRenderer renderer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        view = inflater.inflate(R.layout.fragment_pdfviewer, container, false);
        llPages = view.findViewById(R.id.pdf_pages);
        // Every viewer uses the same cache file name, so each download overwrites the previous
        // PDF.
        file = new File(getActivity().getCacheDir(), "homework.pdf");
        final String url = this.getArguments().getString("url");

        // Shown before the thread starts; post dismisses it on both the success and the failure
        // path.
        CreateLoading.Show(getActivity(), null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs off the main thread, where Android refuses network access.
                    download(url);
                    Log.e(TAG, "=======success=======");
                    post(true);
                } catch (IOException e) {
                    Log.e(TAG, "========exception========");
                    Log.e(TAG, String.valueOf(e.getMessage()));
                    post(false);
                }
            }
        }).start();
        return view;
    }

    private void download(String url) throws IOException {
        // try-with-resources closes both streams even when a read or write throws; the IOException
        // then reaches run, which calls post(false) so the file is never rendered.
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    private void post(final boolean downloaded) {
        // The fragment may have been detached during the download; getActivity() is then null and
        // there is no UI thread to post to.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CreateLoading.Dismiss();
                // Short-circuit: showPages runs only after a successful download, and both kinds
                // of failure end in the same toast.
                if (!downloaded || !showPages()) {
                    Toast.makeText(getActivity(), "تعذر فتح الملف", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private boolean showPages() {
        try {
            // If the file is not a readable PDF, the constructor throws IOException, which this
            // method turns into a false result for post.
            renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (IOException | SecurityException e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            return false;
        }
        int width = getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < renderer.getPageCount(); i++) {
            PdfRenderer.Page page = renderer.openPage(i);
            // Scales the page to screen width and keeps its aspect ratio. For example, a 612x792
            // page on a 1080-px screen gives 1080*792/612 = 1397 after integer division. Math.max
            // keeps the height at least 1 for very wide pages, since createBitmap rejects zero.
            Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()), Bitmap.Config.ARGB_8888);
            // render draws only the page content, so the bitmap is filled white first; otherwise
            // the unpainted areas would stay transparent.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            // PdfRenderer allows only one open page at a time, so each page is closed before the
            // next openPage.
            page.close();
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageBitmap(bitmap);
            imageView.setAdjustViewBounds(true);
            llPages.addView(imageView);
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // renderer stays null when the download or the open failed.
        if (renderer != null) {
            renderer.close();
        }
    }
}
