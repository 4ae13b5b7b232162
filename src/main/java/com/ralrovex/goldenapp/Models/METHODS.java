/*
 * Sends chat and product-dependency requests through the JsonPlaceHolder held by
 * InitializeRetrofit. Each method builds a Retrofit Call and enqueues it, so the request runs
 * asynchronously and the method returns before any reply. The callback then logs one of three
 * markers: success for a 2xx response, failed for any other HTTP status, exception when the
 * request could not complete. Results only ever reach the log; nothing is returned or stored.
 */
package com.ralrovex.goldenapp.Models;

import android.util.Log;

import com.ralrovex.goldenapp.Models.Enums.EnumProductType;
import com.ralrovex.goldenapp.Retrofit.InitializeRetrofit;
import com.ralrovex.goldenapp.Retrofit.JsonPlaceHolder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class METHODS {
    /**
     * Every log call below uses this empty tag and error priority, success messages included.
     */
    String TAG = "";
    /**
     * Fetched once from InitializeRetrofit.getInstance() when a METHODS object is created, then
     * shared by all four requests.
     */
    private JsonPlaceHolder jsonPlaceHolder = InitializeRetrofit.getInstance().getJsonPlaceHolder();

    /**
     * Sends productType and productProductId. The parsed DependancyProduct is only logged.
     */
    private void dependancyCheck(EnumProductType productType,Integer productProductId){
        // enqueue returns at once, so the parsed reply is visible only inside this callback.
        jsonPlaceHolder.dependancyCheck(productType,productProductId).enqueue(new Callback<DependancyProduct>() {
            @Override
            public void onResponse(Call<DependancyProduct> call, Response<DependancyProduct> response) {
                // isSuccessful is true only for HTTP codes 200 to 299; any other status goes to
                // the else branch.
                if (response.isSuccessful()){
                    Log.e(TAG,"=======success=======");
                    // DependancyProduct has no toString override, so this prints the class name
                    // and hash code rather than the field values.
                    Log.e(TAG,response.body().toString());
                }
                else {
                    Log.e(TAG,"=========failed======");
                    // For a non-2xx status Retrofit leaves body() null, so this logs the text
                    // null; the error payload sits in errorBody(), which is not read.
                    Log.e(TAG,String.valueOf(response.body()));
                }

            }

            @Override
            public void onFailure(Call<DependancyProduct> call, Throwable t) {
                Log.e(TAG,"========exception========");
                // onFailure covers requests that got no usable response, such as network or
                // conversion errors. String.valueOf turns a null message into the text null
                // instead of throwing.
                Log.e(TAG, String.valueOf(t.getMessage()));
            }
        });
    }

    private void updateIsDelivered(int userId){
        // The Void response type means no body is parsed, so only the status outcome is logged.
        jsonPlaceHolder.updateIsDelivered(userId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()){
                    Log.e(TAG,"=======success=======");

                }
                else {
                    Log.e(TAG,"=========failed======");

                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            Log.e(TAG,"========exception========");
            Log.e(TAG, String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Argument order is userId first, then roomId, matching the order passed to
     * JsonPlaceHolder.updateIsRead.
     */
    private void updateIsRead(int userId,int roomId){
        // Follows the same log-only pattern as updateIsDelivered, with no body parsed.
        jsonPlaceHolder.updateIsRead(userId,roomId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()){
                    Log.e(TAG,"=======success=======");

                }
                else {
                    Log.e(TAG,"=========failed======");

                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e(TAG,"========exception========");
                Log.e(TAG, String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * The returned list of this user's undelivered chats is only logged, not stored or returned.
     */
    private void getChatStatues(int userId){
        jsonPlaceHolder.getChatStatues(userId).enqueue(new Callback<List<ChatStatue>>() {
            @Override
            public void onResponse(Call<List<ChatStatue>> call, Response<List<ChatStatue>> response) {
                if (response.isSuccessful()){
                    Log.e(TAG,"=======success=======");
                    // List.toString prints each ChatStatue with the default Object form, since
                    // that class has no toString override.
                    Log.e(TAG,response.body().toString());
                }
                else {
                    Log.e(TAG,"=========failed======");
                    Log.e(TAG,String.valueOf(response.body()));
                }
            }

            @Override
            public void onFailure(Call<List<ChatStatue>> call, Throwable t) {
                Log.e(TAG,"========exception========");
                Log.e(TAG, String.valueOf(t.getMessage()));
            }
        });
    }
}
