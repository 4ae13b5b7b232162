/*
 * Declares the app's REST endpoints as a Retrofit interface: each method maps to an HTTP call on a
 * relative path, and the Call it returns does nothing until a caller runs execute or enqueue.
 * Paths under create/ are POSTs that send a body or query values and return no content, select/
 * paths are GETs whose reply is converted into the model types, and Chat, Room and RoomUser paths
 * serve the chat rooms. NotifService gets an implementation from InitializeRetrofit and polls
 * NotifsGetAll, getSubscribedRooms and updateIsRead through it.
 */
package com.ralrovex.goldenapp.Retrofit;

import com.ralrovex.goldenapp.Models.Chat;
import com.ralrovex.goldenapp.Models.ChatStatue;
import com.ralrovex.goldenapp.Models.Coupon;
import com.ralrovex.goldenapp.Models.DependancyProduct;
import com.ralrovex.goldenapp.Models.Division;
import com.ralrovex.goldenapp.Models.Enums.EnumProductType;
import com.ralrovex.goldenapp.Models.Exam;
import com.ralrovex.goldenapp.Models.ExamDetail;
import com.ralrovex.goldenapp.Models.Faculty;
import com.ralrovex.goldenapp.Models.Homework;
import com.ralrovex.goldenapp.Models.Lecture;
import com.ralrovex.goldenapp.Models.Level;
import com.ralrovex.goldenapp.Models.Live;
import com.ralrovex.goldenapp.Models.Material;
import com.ralrovex.goldenapp.Models.News;
import com.ralrovex.goldenapp.Models.Notif;
import com.ralrovex.goldenapp.Models.Payment;
import com.ralrovex.goldenapp.Models.PaymentDetail;
import com.ralrovex.goldenapp.Models.Result;
import com.ralrovex.goldenapp.Models.Room;
import com.ralrovex.goldenapp.Models.RoomUser;
import com.ralrovex.goldenapp.Models.Settings;
import com.ralrovex.goldenapp.Models.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Integer query parameters accept null, and Retrofit then leaves that key out of the URL; int and
 * boolean parameters are always sent. Argument order differs between similar methods, and because
 * most parameters are Integer, a swapped argument still compiles.
 */
public interface JsonPlaceHolder {

    /**
     * Call<Void> discards the response body, so a caller learns the outcome only from the status
     * code through isSuccessful.
     */
    @POST("create/CreateUser")
    Call<Void> CreateUser(@Body User user);

    @POST("create/UserUpdate")
    Call<Void> UpdateUser(@Body User user);

    /**
     * Sends username, password and imei as query values of a GET and converts the reply into a
     * single User.
     */
    @GET("select/Login")
    Call<User> Login(
        @Query("username")String username
        ,@Query("password")String password
        ,@Query("imei")String imei
    );

    @GET("select/UserGetInfo")
    Call<User> UserGetInfo(@Query("userId") int userId);

    @GET("select/TrainersGetAll")
    Call<List<User>> TrainersGetAll(@Query("facultyId")Integer facultyId);

    @GET("select/FacultyGetAll")
    Call<List<Faculty>> FacultyGetAll();

    /**
     * Levels are queried by faculty id here, divisions by level id, and materials by both level
     * and division ids.
     */
    @GET("select/LevelsGetAll")
    Call<List<Level>> LevelsGetAll(@Query("facultyId")Integer facultyId);

    @GET("select/DivisionsGetAll")
    Call<List<Division>> DivisionsGetAll(@Query("levelId")Integer levelId);


    @GET("select/MaterialsGetAll")
    Call<List<Material>> MaterialsGetAll(@Query("levelId")Integer levelId,
                                         @Query("divisionId")Integer divisionId);

    /**
     * LiveGetAll, LectureGetAll and HomeworkGetAll share the parameter order materialId,
     * trainerId, userId.
     */
    @GET("select/LiveGetAll")
    Call<List<Live>> LiveGetAll(@Query("materialId")Integer materialId,
                                @Query("trainerId")Integer trainerId,
                                @Query("userId")Integer userId
    );

    @GET("select/LectureGetTrainers")
    Call<List<Lecture>> LectureGetTrainers(@Query("materialId")Integer materialId
    );

    @GET("select/LectureGetAll")
    Call<List<Lecture>> LectureGetAll(@Query("materialId")Integer materialId,
                                      @Query("trainerId")Integer trainerId,
                                      @Query("userId")Integer userId
    );
    /**
     * Takes levelId, divisionId, userId in that order, like LiveGetToday, while LectureGetLastTen
     * and ExamGetLastTen put userId first.
     */
    @GET("select/HomeworkGetLastTen")
    Call<List<Homework>> HomeworkGetLastTen(@Query("levelId")Integer levelId,
                                            @Query("divisionId")Integer divisionId,
                                            @Query("userId")Integer userId
    );
    @GET("select/LiveGetToday")
    Call<List<Live>> LiveGetToday(@Query("levelId")Integer levelId,
                                  @Query("divisionId") Integer divisionId,
                                  @Query("userId")Integer userId
    );
    @GET("select/HomeworkGetAll")
    Call<List<Homework>> HomeworkGetAll(@Query("materialId") Integer materialId,
                                        @Query("trainerId") Integer trainerId,
                                        @Query("userId") Integer userId
                                        );
    /**
     * The primitive isHomework is always sent as true or false, whereas a null Integer filter is
     * left out.
     */
    @GET("select/ExamGetLastTen")
    Call<List<Exam>> ExamGetLastTen(@Query("userId")Integer userId,
                                    @Query("levelId")Integer levelId,
                                    @Query("divisionId")Integer divisionId,
                                    @Query("isHomework")boolean isHomework
                                  );

    /**
     * Here isHomework sits third and trainerId last, unlike ExamGetLastTen, so positional calls
     * must follow this order.
     */
    @GET("select/ExamsGetAll")
    Call<List<Exam>> ExamsGetAll(@Query("userId") Integer userId,
                                 @Query("materialId") Integer materialId,
                                 @Query("isHomework") boolean isHomework,
                                 @Query("trainerId") Integer trainerId
                                 );

    /**
     * Filters results by material name text rather than by an id.
     */
    @GET("select/ResultsGetAll")
    Call<List<Result>> resultsGetAll(@Query("userId") Integer userId,
                                     @Query("materialName") String materialName
    );


    @GET("select/LectureGetLastTen")
    Call<List<Lecture>> LectureGetLastTen(@Query("userId")Integer userId,
                                          @Query("levelId")Integer levelId,
                                          @Query("divisionId")Integer divisionId
                                        );

    @GET("select/PaymentsGetAll")
    Call<List<Payment>> PaymentsGetAll(@Query("userId")Integer UserId);



    /**
     * Both exam detail calls take the exam id and return a list of ExamDetail rows.
     */
    @GET("select/ExamDetailGetById")
    Call<List<ExamDetail>> ExamDetailGetById(@Query("examId")Integer examId);

    @GET("select/ExamGetCorrectAnswers")
    Call<List<ExamDetail>> examGetCorrectAnswers(@Query("examId")Integer examId);



    @GET("select/NewsGetAll")
    Call<List<News>> NewsGetAll();

    /**
     * NotifService passes the faculty, level and division ids from MemoryStorage, which read 0
     * when never stored.
     */
    @GET("select/NotifsGetAll")
    Call<List<Notif>> NotifsGetAll(@Query("facultyId")Integer facultyId, @Query("levelId")Integer levelId, @Query("divisionId")Integer divisionId);

    @POST("create/ResultAdd")
    Call<Void> ResultAdd(@Body Result result);

    /**
     * Both payment checks send their three values as query parameters of a POST with no body, and
     * productType here is an Integer, not EnumProductType.
     */
    @POST("create/PaymentCheckWithoutDays")
    Call<Void> PaymentCheckWithoutDays(@Query("userId")Integer userId,
                                       @Query("productType")Integer productType,
                                       @Query("buyedItemId")Integer buyedItemId
    );
    @POST("create/PaymentCheck")
    Call<Void> PaymentCheck(@Query("userId")Integer userId,
                            @Query("productType")Integer productType,
                            @Query("buyedItemId")Integer buyedItemId
                            );
    @POST("create/PaymentAdd")
    Call<Void> PaymentAdd(@Body Payment payment);

    /**
     * Returns a single Settings object rather than a list.
     */
    @GET("select/SettingsGet")
    Call<Settings> SettingsGet();

    @GET("select/PaymentDetailGet")
    Call<List<PaymentDetail>> PaymentDetailGet(@Query("userId")Integer UserId);

    /**
     * The balance reply is converted straight into an Integer.
     */
    @GET("select/UserGetBalance")
    Call<Integer> UserGetBalance(@Query("userId")Integer UserId);


    /**
     * productType is an Integer here, unlike dependancyCheck, which takes the enum.
     */
    @GET("select/CouponsCheck")
    Call<Coupon> couponsCheck(@Query("name")String name,
                              @Query("userId")Integer userId,
                              @Query("productType")Integer productType,
                              @Query("productId")Integer productId
    );

    /**
     * Retrofit turns the enum into query text through its string converter, by default toString,
     * which for an enum gives the constant's name, such as Lecture.
     */
    @GET("select/DependancyCheck")
    Call<DependancyProduct> dependancyCheck(@Query("productType") EnumProductType productType,
                                            @Query("productId")Integer productId
    );

    @GET("select/LiveGetTrainers")
    Call<List<Live>> LiveGetTrainers(@Query("materialId")Integer materialId);

    @POST("Chat/InsertChat")
    Call<Void> InsertChat(@Body Chat chat);

    /**
     * Chat calls take primitive ints, so every id is always sent.
     */
    @GET("Chat/GetChat")
    Call<List<Chat>> getChats(@Query("roomId") int roomId);

    @GET("Chat/GetUnDeliveredChat")
    Call<List<ChatStatue>> getChatStatues(@Query("userId") int userId);

    @GET("Chat/GetMessageStatue")
    Call<List<ChatStatue>> getMessageStatue(@Query("chatId") int chatId);

    /**
     * NotifService calls this for each subscribed room that reports unread messages.
     */
    @POST("Chat")
    Call<Void> updateIsRead(@Query("userId") int userId, @Query("roomId") int roomId);

    @POST("Chat")
    Call<Void> updateIsDelivered(@Query("userId") int userId);

    /**
     * Searches rooms by name text together with the host user's id.
     */
    @GET("Room/SearchRooms")
    Call<List<Room>> searchRooms(@Query("roomName") String roomName, @Query("hostUserId") int hostUserId);

    @GET("Room/GetSubscribedRooms")
    Call<List<Room>> getSubscribedRooms(@Query("hostUserId") int hostUserId);

    @GET("Room/GetAllRoomsExceptCreated")
    Call<List<Room>> getAllRoomsExceptCreated(@Query("hostUserId") int hostUserId);

    /**
     * Joining sends a RoomUser body, while leaving sends userId and roomId as query values.
     */
    @POST("RoomUser/JoinRoom")
    Call<Void> joinRoom(@Body RoomUser room);

    @POST("RoomUser/DeleteRoomUser")
    Call<Void> deleteRoomUser(@Query("userId") int userId, @Query("roomId") int roomId);

}
