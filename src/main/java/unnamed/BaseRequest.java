/*
 * Abstract request type that passes all five constructor arguments unchanged to JsonBodyRequest
 * and adds nothing.
 */
package unnamed;

public abstract class BaseRequest extends JsonBodyRequest {
  public BaseRequest(int i, String str, String str2, RequestSuccessListener successListener, RequestErrorListener errorListener) {
    super(i, str, str2, successListener, errorListener);
  }
}
