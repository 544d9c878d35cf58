/*
 * Wraps Gson for turning JSON into objects and back, including generic wrapper types built at
 * runtime. The shared lenient instance backs fromJson and toJson. The other parse methods create a
 * default, non-lenient Gson on each call. parameterizedType builds a Type such as Wrapper<Arg>, so
 * Gson knows what type the wrapper's generic fields hold; fromAPIResponse and fromReceiverRequest
 * use it for their fixed wrappers.
 */
package com.melvalia.hop.driver.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melvalia.hop.driver.model.ReceiverRequest;
import com.melvalia.hop.driver.responseModel.APIResponseModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class JsonUtils {
    /**
     * Lenient mode lets Gson accept loosely formed JSON, such as unquoted names, that strict
     * parsing rejects.
     */
    static Gson gson = new GsonBuilder().setLenient().create();

    public static <T> T fromJson(String json, Class<T> tClass) {
        return gson.fromJson(json, tClass);
    }

    /**
     * Parses json as tClass<tClass2>. For example, (A.class, B.class) gives A<B>. The return type
     * is unchecked, so a wrong target type fails at the caller's assignment.
     */
    public static <T> T fromJsonWithOuter(String json, Class<?> tClass, final Class<?> tClass2) {
        return new Gson().fromJson(json, parameterizedType(tClass, tClass2));
    }

    public static <T> T fromJsonType(String json, Type type) {
        return new Gson().fromJson(json, type);
    }

    // Builds raw<arg> as a generic type for Gson
    public static Type parameterizedType(final Class<?> raw, final Class<?> arg) {
        return new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[]{arg};
            }

            @Override
            public Type getOwnerType() {
                // A null owner marks a top-level type rather than a nested one.
                return null;
            }

            @Override
            public Type getRawType() {
                return raw;
            }
        };
    }

    public static <T> T fromAPIResponse(String json, Class<?> classOfT) {
        // PlayerIdUpdateTask uses this with UserModel as the argument.
        return  new Gson().fromJson(json, parameterizedType(APIResponseModel.class, classOfT));
    }

    public static <T> T fromReceiverRequest(String json, Class<?> classOfT) {
        return  new Gson().fromJson(json, parameterizedType(ReceiverRequest.class, classOfT));
    }

    public static String toJson(Object src) {
        return gson.toJson(src);
    }
}
