/*
 * Acts as a Retrofit converter factory that claims only response types assignable to
 * ResultItemsModel. For those it builds a new ResultItemsConverter with the stored Gson and item
 * factory. Any other response type gets null, so Retrofit moves on to the next registered factory.
 * Request bodies are left to the base Converter.Factory.
 */
package smo.edian.libs.base.net.http.converter;

import com.google.gson.Gson;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

import smo.edian.libs.base.bean.ItemBeanFactory;
import smo.edian.libs.base.bean.ResultItemsModel;

public final class ApiConverterFactory extends Converter.Factory {

    private Gson gson;
    private ItemBeanFactory itemBeanFactory;

    public static ApiConverterFactory create(ItemBeanFactory itemBeanFactory) {
        return createWithGson(new Gson(), itemBeanFactory);
    }

    public static ApiConverterFactory createWithGson(Gson gson, ItemBeanFactory itemBeanFactory) {
        return new ApiConverterFactory(gson, itemBeanFactory);
    }

    /**
     * A null itemBeanFactory is replaced here by a default one, so converters built by this
     * factory always receive a factory.
     */
    public ApiConverterFactory(Gson gson, ItemBeanFactory itemBeanFactory) {
        this.gson = gson;
        if (itemBeanFactory != null) {
            this.itemBeanFactory = itemBeanFactory;
        } else {
            //未传入时使用默认factory
            this.itemBeanFactory = new ItemBeanFactory();
        }
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return super.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Only a plain Class is matched, so a parameterized type never reaches
        // ResultItemsConverter.
        if (type instanceof Class && ResultItemsModel.class.isAssignableFrom(((Class) type))) {
            return new ResultItemsConverter(gson, itemBeanFactory);
        }
        return null;
    }
}
