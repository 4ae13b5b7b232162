/*
 * Shows homework items in a RecyclerView. Each row is filled from a Homework model, and its one
 * button is wired by the item's isDependancyBuyed flag. When the flag is set, a click builds a PDF
 * URL from a system property and the item id, then swaps a PdfviewerFragment into the host
 * activity's fragment_container; otherwise a click opens a dialog naming the content to buy first.
 * Context, MemoryStorage and font are captured in onCreateViewHolder, so anything using them
 * depends on a holder having been created. Retrofit calls record payments, check whether a
 * dependency was bought and write that answer back into the list, while a download helper and an
 * AsyncTask fetch a file and ask the system to open it.
 */
package com.ralrovex.goldenapp.Adapters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.goldenapp.Fragments.PdfviewerFragment;
import com.ralrovex.goldenapp.Models.Homework;
import com.ralrovex.goldenapp.Models.Payment;
import com.ralrovex.goldenapp.R;
import com.ralrovex.goldenapp.Retrofit.InitializeRetrofit;
import com.ralrovex.goldenapp.Retrofit.JsonPlaceHolder;
import com.ralrovex.goldenapp.Shared.MemoryStorage;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeworkRecyclerAdapter extends RecyclerView.Adapter<HomeworkRecyclerAdapter.ViewHolder> {
    /**
     * Held by reference as passed in; binding reads its elements and the payment-check callbacks
     * change their isDependancyBuyed flag in place.
     */
    private List<Homework> mHomeworks;
    Dialog couponDialog;
    MemoryStorage memoryStorage;
    Typeface font;
    String TAG = "ISBOUGHT";

    private JsonPlaceHolder api;
    /**
     * Taken from the parent of each new holder; the PDF click casts it to AppCompatActivity, so
     * the list must live in such an activity.
     */
    private Context context;

    public HomeworkRecyclerAdapter(List<Homework> mHomeworks) {
        // The API client comes from InitializeRetrofit.getInstance() once, when the adapter is
        // built, and is reused by both payment calls.
        api = InitializeRetrofit.getInstance().getJsonPlaceHolder();
        this.mHomeworks = mHomeworks;
    }

    @NonNull
    @Override
    public HomeworkRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        memoryStorage = new MemoryStorage(context);
        // Must be loaded before the ViewHolder is constructed below, because the holder's
        // constructor applies this font to every view straight away.
        font = Typeface.createFromAsset(context.getAssets(), "fonts/droid.ttf");

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_homework_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.itemName.setText(mHomeworks.get(position).Name);
        holder.materialName.setText(mHomeworks.get(position).Material.Name);
        // Float.toString formats the price, so a price of 50 shows as "50.0" followed by the
        // currency suffix.
        holder.price.setText(Float.toString(mHomeworks.get(position).Price) + " جنيه مصري");
        holder.trainer.setText(mHomeworks.get(position).User.Name);
        // Keeps the first ten characters of the date string, so "YYYY-MM-DDThh:mm:ss" becomes
        // "YYYY-MM-DD"; a string shorter than ten characters throws
        // StringIndexOutOfBoundsException.
        String date = mHomeworks.get(position).Date.substring(0, 10);
        holder.buyDate.setText(date);

        Log.e(TAG, "onBindViewHolder: " + mHomeworks.get(position).isBought);
        // Both branches set the text and replace the listener, so a recycled holder never keeps
        // the button state of the item it showed before.
        if (mHomeworks.get(position).isDependancyBuyed) {

            holder.btnBuyStartExam.setText("تحميل");
            holder.btnBuyStartExam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The "goldenapp.homeworks" system property, when set, replaces the default
                    // base, and the id plus ".pdf" is appended, so id 17 gives base + "17.pdf".
                    bundle.putString("url", System.getProperty("goldenapp.homeworks", "http://homework-files.example/homeworks/") + mHomeworks.get(position).Id + ".pdf");

                    PdfviewerFragment pdfviewer = new PdfviewerFragment();
                    // PdfviewerFragment receives the URL under the key "url" in its arguments.
                    pdfviewer.setArguments(bundle);

                    ((AppCompatActivity) context).getSupportFragmentManager()
                            .beginTransaction().replace(R.id.fragment_container, pdfviewer)
                            .commit();
                }
            });
        } else {
            holder.btnBuyStartExam.setText("تحتاج لمحتوى");
            holder.btnBuyStartExam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the context captured in onCreateViewHolder; the positive button has a
                    // null listener, so tapping it only closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("غير مصرح");
                    builder.setMessage("من فضلك قم بشراء " + mHomeworks.get(position).DependancyName);
                    builder.setPositiveButton("موافق", null);
                    builder.show();
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mHomeworks.size();
    }

    /**
     * Declared as an inner (non-static) class so setTypeFace can read the adapter's font field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView itemName;
        private TextView materialName;
        private TextView price;
        private TextView trainer;
        private TextView buyDate;
        private Button btnBuyStartExam;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.tv_exam_name);
            materialName = itemView.findViewById(R.id.tv_exam_material);
            price = itemView.findViewById(R.id.tv_exam_price);
            trainer = itemView.findViewById(R.id.tv_exam_trainer);
            buyDate = itemView.findViewById(R.id.tv_exam_date);
            btnBuyStartExam = itemView.findViewById(R.id.btnBuyExam);
            setTypeFace();
        }

        private void setTypeFace() {
            itemName.setTypeface(font);
            materialName.setTypeface(font);
            price.setTypeface(font);
            trainer.setTypeface(font);
            buyDate.setTypeface(font);
            btnBuyStartExam.setTypeface(font);
        }
    }

    /**
     * Sends the payment asynchronously; success, an error response and a network failure are only
     * logged, and the caller gets no result.
     */
    public void PaymentAdd(Payment payment) {
        Call<Void> call = api.PaymentAdd(payment);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.e("StoreAdd", "=======success=======");
                } else {
                    Log.e("StoreAdd", "=========failed======");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("StoreAdd", "========exception========");
                Log.e("StoreAdd", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Streams the URL into the public Downloads folder under FileName. IO, URL and security
     * exceptions are caught and logged here, so callers cannot tell whether the download worked.
     */
    public void DownloadFiles(String url, String FileName) {
        try {
            URL u = null;
            try {
                u = new URL(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            int len1 = 0;
            InputStream is = null;
            try {
                is = u.openStream();
            } catch (IOException e) {
                e.printStackTrace();
            }

            DataInputStream dis = new DataInputStream(is);

            byte[] buffer = new byte[1024];

            // Any file already at this path is deleted first, so each download starts from an
            // empty file.
            File f = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + FileName);
            if (f.exists()) {
                f.delete();
            }
            FileOutputStream fos = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + FileName));

            // read returns -1 at end of stream, which ends the loop; each pass writes only the
            // len1 bytes actually read from the 1024-byte buffer.
            while ((len1 = dis.read(buffer)) > 0) {
                fos.write(buffer, 0, len1);
            }
            fos.close();
            dis.close();
        } catch (MalformedURLException mue) {
            Log.e("SYNC getUpdate", "malformed url error", mue);
        } catch (IOException ioe) {
            Log.e("SYNC getUpdate", "io error", ioe);
        } catch (SecurityException se) {
            Log.e("SYNC getUpdate", "security error", se);
        }
    }

    /**
     * onPreExecute shows a non-cancelable progress dialog on the UI thread, doInBackground
     * downloads on a worker thread with params[0] as the URL and params[1] as the file name, and
     * onPostExecute closes the dialog and opens the file.
     */
    private class DownloadFile extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        JSONObject json;
        String filename;

        @Override
        protected String doInBackground(String... params) {
            try {
                DownloadFiles(params[0].toString(), params[1].toString());
                // Set only after DownloadFiles returns, so if the call throws, filename stays null
                // and the path built in onPostExecute ends in "null".
                filename = params[1].toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A fixed string; onPostExecute does not depend on this value.
            return "Executed";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            dialog.setMessage("جاري تحميل الواجب");

            dialog.show();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Dismissed before the viewer is launched, so the dialog closes whether or not an app
            // can open the file.
            dialog.dismiss();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The Uri is parsed from a plain file path; if no installed app handles the
                // intent, ActivityNotFoundException is caught and nothing more happens.
                intent.setDataAndType(Uri.parse(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + filename), "application/msword");
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    /**
     * Sets isDependancyBuyed on the item at position from the server's answer; the row shows the
     * new state only the next time it is bound.
     */
    public void PaymentCheckWithoutDays(int userId, int productType, int buyedItemId, int position) {
        Call<Void> call = api.PaymentCheckWithoutDays(userId, productType, buyedItemId);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.e("StoreAdd", "=======success=======");
                    // A successful response counts as "bought"; an error response and a network
                    // failure both clear the flag.
                    mHomeworks.get(position).isDependancyBuyed = true;
                } else {
                    Log.e("StoreAdd", "=========failed======");
                    mHomeworks.get(position).isDependancyBuyed = false;
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("StoreAdd", "========exception========");
                Log.e("StoreAdd", String.valueOf(t.getMessage()));
                mHomeworks.get(position).isDependancyBuyed = false;
            }
        });
    }


}
