/*
 * Retrofit converter factory that uses one plain Gson instance for both request and response
 * bodies. Each response is read whole into a JSON tree, checked for a token error code, and then
 * bound to the call's declared type. A token error leaves as an IOException whose cause is an
 * ApiException, and BaseObserver.toApiException unwraps it.
 */
package com.bridalor.ykxtapp.utils.http.gson;

import com.bridalor.ykxtapp.utils.http.exception.ApiErrorCode;
import com.bridalor.ykxtapp.utils.http.exception.ApiException;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson both ways. An answer whose code says the token is overdue or the user is not logged in
 * (401, 403) is an ApiException; every other answer is read into the type the call asks for.
 */
public class MyGsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    private MyGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static MyGsonConverterFactory create() {
        return new MyGsonConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return (Converter<ResponseBody, Object>) body -> {
            try {
                JsonElement json = JsonParser.parseString(body.string());
                if (json.isJsonObject()) {
                    JsonObject object = json.getAsJsonObject();
                    // A missing or non-numeric code falls back to 0, and the answer is then read
                    // normally.
                    int code = object.has("code") && object.get("code").isJsonPrimitive() && object.get("code").getAsJsonPrimitive().isNumber() ? object.get("code").getAsInt() : 0;
                    if (code == ApiErrorCode.TOKEN_OVERDUE || code == ApiErrorCode.TOKEN_OUT) {
                        // An absent or JSON-null message becomes an empty string instead of
                        // reaching getAsString on a null element.
                        String message = object.has("message") && !object.get("message").isJsonNull() ? object.get("message").getAsString() : "";
                        throw new ApiException(code, message);
                    }
                }
                return gson.fromJson(json, type);
            } catch (ApiException e) {
                // Converter.convert may only throw IOException, so the checked ApiException
                // travels as its cause.
                throw new IOException(e.getDisplayMessage(), e);
            } finally {
                body.close();
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Serialising with the declared type keeps generic parameter types, and the body is sent
        // as UTF-8 JSON.
        return value -> RequestBody.create(okhttp3.MediaType.parse("application/json; charset=UTF-8"), gson.toJson(value, type));
    }
}
