package standin.api;

import com.alibaba.fastjson.JSONObject;

/**
 * {@code photo/upload} of the API stand-in: keeps an uploaded picture (served back under
 * {@code files/}) and answers its {@code url} and {@code md5}, by which later calls name it.
 */
public class PhotoGroup implements Group {

    @Override
    public Object answer(String name, Call call) {
        if (!"upload".equals(name)) {
            throw ApiError.unknown(call);
        }
        call.agent();
        Call.Upload upload = call.anyFile();
        if (upload == null) {
            throw new ApiError("1", "请选择图片");
        }
        JSONObject file = call.store().saveFile(upload);
        call.store().table("uploads").add(file);
        return file;
    }
}
