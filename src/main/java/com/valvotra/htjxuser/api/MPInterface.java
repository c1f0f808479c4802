/*
 * Declares the Retrofit endpoints as generic templates. The caller supplies each URL segment
 * separately, and the number of segments selects the overload, so one method covers many server
 * paths. GET sends a map as query parameters, most POSTs send a map as form fields, and a few take
 * a prepared RequestBody. Most calls yield Call<BaseBean>, which BoraxCallback unwraps; the
 * list-upload calls yield Call<ImgListBean>.
 */
package com.valvotra.htjxuser.api;

import com.valvotra.htjxuser.bean.ImgListBean;

import java.io.File;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface MPInterface {
	/**
	 * Retrofit URL-encodes path values, so a slash inside one segment is escaped rather than
	 * splitting the path. Pass "a", "b" instead of "a/b".
	 */
	@GET("{first}")
	Call<BaseBean> getData(@Path("first") String first,
			@QueryMap Map<String, String> options);

	@GET("{first}/{second}")
	Call<BaseBean> getData(@Path("first") String first,
			@Path("second") String second, @QueryMap Map<String, String> options);

	@Headers({ "Content-Type: application/json", "Accept: application/json" })
	@GET("{first}/{second}/{third}")
	Call<BaseBean> getData(@Path("first") String first,
			@Path("second") String second, @Path("third") String third,
			@QueryMap Map<String, String> options);

	@GET("{first}/{second}/{third}/{forth}")
	Call<BaseBean> getData(
			@Path("first") String first,
			@Path("second") String second,
			@Path("third") String third,
			@Path("forth") String forth,
			@QueryMap Map<String, String> options
			);
	@GET("{first}/{second}/{third}/{forth}/{fifth}")
	Call<BaseBean> getData(
			@Path("first") String first,
			@Path("second") String second,
			@Path("third") String third,
			@Path("forth") String forth,
			@Path("fifth") String fifth,
			@QueryMap Map<String, String> options
			);

	/**
	 * The whole payload travels as a single form field named data.
	 */
	@FormUrlEncoded
	@PUT("{first}/{second}/{third}")
	Call<BaseBean> putData(@Path("first") String first,
			@Path("second") String second, @Path("third") String third,
			@Field("data") String data);

	@FormUrlEncoded
	@HTTP(path = "{first}/{second}/{third}", method = "DELETE", hasBody = true)
	Call<BaseBean> putDelete(@Path("first") String first,
							 @Path("second") String second, @Path("third") String third,
							 @Field("data") String data);

	@FormUrlEncoded
	@HTTP(path = "{first}/{second}/{third}/{forth}", method = "DELETE", hasBody = true)
	Call<BaseBean> putDelete(@Path("first") String first,
							 @Path("second") String second, @Path("third") String third,
							 @Path("forth") String forth,
							 @Field("data") String data);

	/**
	 * Each map key becomes a part name, and its RequestBody carries that part's content and media
	 * type.
	 */
	@Multipart
	@POST("UploadFile")
	Call<BaseBean> postUploadPic(@PartMap Map<String, RequestBody> pics);

	// 上传多张图片
	@Multipart
	@POST("{first}/{second}/{third}/{forth}")
	Call<ImgListBean> postListUploadPic(
			@Path("first") String first,
			@Path("second") String second,
			@Path("third") String third,
			@Path("forth") String forth,
			@PartMap Map<String, RequestBody> pics);
	@POST("{first}/{second}/{third}/{forth}")
	Call<ImgListBean> postListUploadPic(
			@Path("first") String first,
			@Path("second") String second,
			@Path("third") String third,
			@Path("forth") String forth,
			@Body RequestBody body);
	@FormUrlEncoded
	@POST("{first}")
	Call<BaseBean> postData(@Path("first") String first,
			@FieldMap Map<String, String> options);

	@FormUrlEncoded
	@POST("{first}/{second}")
	Call<BaseBean> postData(@Path("first") String first,
			@Path("second") String second,
			@FieldMap Map<String, String> options);

	/**
	 * Sent as a form POST. Each File value is converted with toString, so the field carries the
	 * file's path, not its bytes.
	 */
	@FormUrlEncoded
	@POST("{first}/{second}/{third}")
	Call<BaseBean> getDataPath(@Path("first") String first,
			@Path("second") String second, @Path("third") String third,
			@FieldMap Map<String, File> options);

	@FormUrlEncoded
	@POST("{first}/{second}/{third}/{forth}")
	Call<BaseBean> postData(@Path("first") String first,
			@Path("second") String second,@Path("third") String third,@Path("forth") String forth, @FieldMap Map<String, String> options);
	/**
	 * The Accept header asks for JSON. RequestManager's RequestBody doPost calls only this
	 * three-segment form.
	 */
	@Headers({ "Content-Type: application/json", "Accept: application/json" })
	@POST("{first}/{second}/{third}")
	Call<BaseBean> postData(@Path("first") String first,
			@Path("second") String second,@Path("third") String third, @Body RequestBody body);
	@FormUrlEncoded
	@POST("{first}/{second}/{third}/{forth}/{fifth}")
	Call<BaseBean> postData(@Path("first") String first,
							@Path("second") String second,
							@Path("third") String third,
							@Path("forth") String forth,
							@Path("fifth") String fifth,
							@FieldMap Map<String, String> options);

	@FormUrlEncoded
	@POST("{first}/{second}/{third}/{forth}/{fifth}/{sixth}")
	Call<BaseBean> postData(@Path("first") String first,
							@Path("second") String second,
							@Path("third") String third,
							@Path("forth") String forth,
							@Path("fifth") String fifth,
							@Path("sixth") String sixth,
							@FieldMap Map<String, String> options);



}
