/*
 * Fetches the stored user's payments and shows them in a vertical list with spacing. onCreateView
 * opens the loading dialog itself and then calls PaymentsGetAll with the user id from
 * MemoryStorage. PaymentsGetAll never opens a dialog of its own. Each outcome of its request
 * closes the one already showing: success through initRecyclerView, or the unsuccessful and
 * failure branches directly.
 */
package com.ralrovex.goldenapp.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.goldenapp.Adapters.PaymentRecyclerAdapter;
import com.ralrovex.goldenapp.Models.Payment;
import com.ralrovex.goldenapp.R;
import com.ralrovex.goldenapp.Retrofit.InitializeRetrofit;
import com.ralrovex.goldenapp.Retrofit.JsonPlaceHolder;
import com.ralrovex.goldenapp.Shared.CreateLoading;
import com.ralrovex.goldenapp.Shared.MemoryStorage;
import com.ralrovex.goldenapp.Shared.VerticalSpaceItemDecorator;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowPaymentFragment extends Fragment {

    private static final String TAG = "ShowPaymentFragment";

    private JsonPlaceHolder api = InitializeRetrofit.getInstance().getJsonPlaceHolder();

    private RecyclerView mRecyclerView;
    private List<Payment> mPayments;

    private PaymentRecyclerAdapter mPaymentRecyclerAdapter;

    MemoryStorage memoryStorage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_payment, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_view_payments);
        memoryStorage = new MemoryStorage(getContext());
        // The dialog is opened here rather than inside PaymentsGetAll, so a caller of
        // PaymentsGetAll is responsible for showing it first.
        CreateLoading.Show(getContext(), "جاري جلب المدفوعات");

        PaymentsGetAll(memoryStorage.getUserId());
        return view;
    }

    /**
     * Queues the request asynchronously and returns at once; the list is built later in the
     * callback.
     */
    public void PaymentsGetAll(Integer userId) {
        Call<List<Payment>> call = api.PaymentsGetAll(userId);

        call.enqueue(new Callback<List<Payment>>() {
            @Override
            public void onResponse(Call<List<Payment>> call, Response<List<Payment>> response) {
                if (response.isSuccessful()) {
                    Log.e("CardGetInfoByUserId", "=======success=======");
                    // On success the body goes straight to the adapter through initRecyclerView
                    // with no further filtering.
                    mPayments = response.body();
                    initRecyclerView();
                } else {
                    Log.e("CardGetInfoByUserId", "=========failed======");
                    CreateLoading.Dismiss();
                }
            }

            @Override
            public void onFailure(Call<List<Payment>> call, Throwable t) {
                Log.e("CardGetInfoByUserId", "========exception========");
                Log.e("CardGetInfoByUserId", String.valueOf(t.getMessage()));
                CreateLoading.Dismiss();
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        // Adds a 10-unit vertical spacing decoration; this method is reached once per
        // onCreateView, so one decoration exists per view.
        VerticalSpaceItemDecorator itemDecorator = new VerticalSpaceItemDecorator(10);
        mRecyclerView.addItemDecoration(itemDecorator);
        mPaymentRecyclerAdapter = new PaymentRecyclerAdapter(mPayments);
        mRecyclerView.setAdapter(mPaymentRecyclerAdapter);
        // Closes the dialog opened in onCreateView once the adapter is attached.
        CreateLoading.Dismiss();
    }
}
