/*
 * Serializable holder for one network call's outcome: a ResultType, a message, a numeric code and
 * a map of returned values.
 */
package com.galmelix.hlsdk.request;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NetResult implements Serializable {

    public enum ResultType {
        Success(1),
        NetError(2),
        ApiExcetipn(3),
        ErrorApiCode(4);

        private int mId;

        private ResultType(int id) {
            mId = id;
        }
    }

    /**
     * Starts as ApiExcetipn with code -1 until a caller fills it in.
     */
    public ResultType mType = ResultType.ApiExcetipn;
    public String msg = "";
    public int mCode = -1;

    public Map<String, Object> mTurnValue = new HashMap<String, Object>();
}
