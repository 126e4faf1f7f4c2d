package pay;

import java.util.Map;

/**
 * The result map that Alipay's {@code PayTask.payV2} returns, read by its keys: {@code resultStatus}
 * ("9000" paid, "6001" cancelled by the user, ...), {@code result} (the signed answer to verify on the
 * server) and {@code memo}.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
