/*
 * Builds a ResultItemsModel from a JSON response body. Status fields are read with defaults, and
 * an optional desc block is added when it is valid. The data and header arrays are read only when
 * code is 0. ItemBeanFactory maps each array element to a bean class by its cate number, and Gson
 * deserializes it. An element is dropped if it is not an object, has no cate, has no mapped class,
 * fails to parse or is not valid, so one bad item never fails the page.
 */
package smo.edian.libs.base.net.http.converter;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Converter;

import smo.edian.libs.base.bean.ItemBeanFactory;
import smo.edian.libs.base.bean.ResultItemsModel;
import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.base.bean.common.DescInfoBean;
import smo.edian.libs.base.core.log.Logger2;

public class ResultItemsConverter implements Converter<ResponseBody, ResultItemsModel> {

    private Gson gson;
    private ItemBeanFactory itemBeanFactory;

    public ResultItemsConverter(Gson gson, ItemBeanFactory itemBeanFactory) {
        this.gson = gson;
        this.itemBeanFactory = itemBeanFactory;
    }

    /**
     * A body that can't be read or is not JSON fails the call with the parse error as its cause.
     */
    @Override
    public ResultItemsModel convert(ResponseBody value) throws IOException {
        ResultItemsModel resultModel = null;
        try {
            // value.string() reads and consumes the whole body at once, so the body can't be read
            // a second time.
            JSONObject jsonObject = new JSONObject(value.string());
            resultModel = parseModel(jsonObject);
        } catch (Exception e) {
            throw new IOException(e);
        }
        return resultModel;
    }

    private ResultItemsModel parseModel(JSONObject resultObj) {
        ResultItemsModel resultModel = new ResultItemsModel();
        // A missing code becomes -1, so a reply without code counts as failed and setData and
        // setHeader are never called.
        resultModel.setCode(resultObj.optInt("code", -1));
        resultModel.setMsg(resultObj.optString("msg", "服务数据获取失败"));
        resultModel.setHasData(resultObj.optBoolean("has", true));
        resultModel.setBase(resultObj.optString("base", ""));

        //解析说明文档
        JSONObject descObj = resultObj.optJSONObject("desc");
        if (descObj != null) {
            try {
                DescInfoBean descBean = gson.fromJson(descObj.toString(), DescInfoBean.class);
                // An invalid or unreadable desc is left out instead of failing the page.
                if (null != descBean && descBean.isValid()) {
                    resultModel.setDesc(descBean);
                }
            } catch (Exception e) {
                //忽略错误
            }
        }

        if (resultModel.getCode() == 0) {
            //解析实体数据
            resultModel.setData(parseItems(resultObj.optJSONArray("data")));
            //解析header字段
            resultModel.setHeader(parseItems(resultObj.optJSONArray("header")));
        }
        return resultModel;
    }

    public List<BaseBean> parseItems(JSONArray itemsArray) {
        List<BaseBean> items = new ArrayList();
        // A null array or a null factory gives an empty list, never null.
        if (null != itemsArray && null != itemBeanFactory) {
            int itemSize = itemsArray.length();
            for (int i = 0; i < itemSize; i++) {
                JSONObject itemObj = itemsArray.optJSONObject(i);
                if (null != itemObj && itemObj.has("cate")) {
                    int cate = itemObj.optInt("cate", -1);
                    // A cate that isn't a number reads as -1. An unmapped cate returns null, and
                    // that element is skipped without a log entry.
                    Class<?> cls = itemBeanFactory.getItemCls(cate);
                    if (null != cls) {
                        try {
                            // If cls is not a BaseBean subtype, the cast fails, and the catch logs
                            // the element and skips it.
                            BaseBean itemBean = ((BaseBean) gson.fromJson(itemObj.toString(), cls));
                            if (null != itemBean && itemBean.isValid()) {
                                items.add(itemBean);
                            }
                        } catch (Exception e) {
                            Logger2.log(this, "解析失败:" + itemObj.optInt("cate", -1) + "   msg:" + e.getLocalizedMessage());
                        }
                    }
                }
            }
            Logger2.log(this, items + "");
        }
        return items;
    }

}
