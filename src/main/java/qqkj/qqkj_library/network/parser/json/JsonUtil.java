package qqkj.qqkj_library.network.parser.json;

import com.google.gson.Gson;

/** Parses JSON into the class of a given model object. */
public class JsonUtil {

    public static JsonUtil getIns() {
        return new JsonUtil();
    }

    /** Returns a new object of model's class filled from json; a parse error throws. */
    public Object _get_json_to_object(String json, Object model) {
        return new Gson().fromJson(json, model.getClass());
    }
}
