/*
 * Hooks HttpTask calls: onStart2 before execution, then either onSuccess or onException.
 */
package unnamed;

import org.json.JSONException;

public interface ResultCallback<T>
{
	public void onStart2();
    public void onSuccess(T data) throws JSONException;

    public void onException(Exception e);
}
