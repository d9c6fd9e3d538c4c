/*
 * Common machinery of the requests: services copied from a RequestFactory at construction, the
 * local-or-network choice in execute, and the parsing of a JSON envelope. A network fetch runs
 * through the HttpClient with this object as the response handler, so handleResponse parses the
 * body and convert unwraps it. The result is then stored, announced through the DataNotifier and
 * passed to onDataGot, in that order. Subclasses supply the HTTP request, the local read, the
 * store and the validity check, and may change the data member name or the conversion.
 */
package com.sankuai.model;

import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sankuai.model.notify.DataNotifier;

import de.greenrobot.dao.AbstractDaoSession;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;

/**
 * Base of the requests: takes its services from the factory that createRequestFactory returns,
 * reads a JSON envelope whose data sits under dataElementName() and whose failure sits under
 * "error", and chooses between the local copy and the network by origin.
 *
 * @param <T> result type
 */
public abstract class RequestBase<T> implements Request<T> {

    protected static final JsonParser parser = new JsonParser();

    protected final HttpClient httpClient;
    protected final AbstractDaoSession daoSession;
    protected final Gson gson;
    protected final SharedPreferences preferences;
    protected final AccountProvider accountProvider;
    protected final ApiProvider apiProvider;
    protected final DataNotifier dataNotifier;
    protected ContentObserver contentObserver;

    public RequestBase() {
        // Called from the constructor, before a subclass's own fields are set, so an override must
        // not rely on those fields.
        RequestFactory factory = createRequestFactory();
        httpClient = factory.getHttpClient();
        daoSession = factory.getDaoSession();
        // With no GsonProvider a plain Gson is used, so registered deserializers apply only when a
        // provider supplies them.
        gson = factory.getGsonProvider() == null ? new Gson() : factory.getGsonProvider().get();
        preferences = factory.getSharedPreferences();
        accountProvider = factory.getAccountProvider();
        apiProvider = factory.getApiProvider();
        dataNotifier = factory.getDataNotifier();
    }

    protected RequestFactory createRequestFactory() {
        return DefaultRequestFactory.getInstance();
    }

    @Override
    public void setContentObserver(ContentObserver observer) {
        this.contentObserver = observer;
    }

    /**
     * LOCAL reads the stored copy only, NET always fetches, UNSPECIFIED fetches when the stored
     * copy is no longer valid.
     */
    @Override
    public T execute(Origin origin) throws IOException {
        switch (origin) {
            case LOCAL:
                return local();
            case NET:
                return net();
            default:
                // UNSPECIFIED lands here.
                return isLocalValid() ? local() : net();
        }
    }

    protected T net() throws IOException {
        // The HttpClient passes the response to this object's handleResponse, because the request
        // is its own ResponseHandler.
        T data = httpClient.execute(getHttpUriRequest(), this);
        // Stored before observers are told, so an observer that reloads reads the new copy.
        store(data);
        onDataUpdate(data);
        onDataGot(data);
        return data;
    }

    /**
     * Tells the observers of getDataUri() that the stored data changed; the request's own
     * observer counts as the one that made the change.
     */
    @Override
    public void onDataUpdate(T data) {
        Uri uri = getDataUri();
        // Skipped when there is no notifier or the request has no data URI, as with ComboRequest
        // and BlobRequestBase.
        if (dataNotifier != null && uri != null) {
            dataNotifier.notifyChange(uri, contentObserver);
        }
    }

    @Override
    public T handleResponse(HttpResponse response) throws IOException {
        StatusLine status = response.getStatusLine();
        HttpEntity entity = response.getEntity();
        // A response with no body fails with its status code, whatever that status is.
        if (entity == null) {
            throw new HttpResponseException(status.getStatusCode(), status.getReasonPhrase());
        }
        JsonElement root;
        try {
            root = parser.parse(new InputStreamReader(entity.getContent(), "UTF-8"));
        } catch (JsonParseException e) {
            // A body that is not JSON is reported as an HTTP error for statuses of 300 and up, and
            // as a parse failure otherwise.
            if (status.getStatusCode() >= HttpStatus.SC_MULTIPLE_CHOICES) {
                throw new HttpResponseException(status.getStatusCode(), status.getReasonPhrase());
            }
            throw parseException(e);
        }
        // A status of 300 or more still reaches convert when the body is an object with "error",
        // so the server's own code and message replace the HTTP status. For example, a 403 with
        // {"error":{"code":401,"message":"x"}} throws code 401.
        if (status.getStatusCode() >= HttpStatus.SC_MULTIPLE_CHOICES
                && !(root.isJsonObject() && root.getAsJsonObject().has("error"))) {
            throw new HttpResponseException(status.getStatusCode(), status.getReasonPhrase());
        }
        return convert(root);
    }

    @Override
    public T convert(JsonElement rootElement) throws IOException {
        if (rootElement != null && rootElement.isJsonObject()) {
            JsonObject root = rootElement.getAsJsonObject();
            // The data member wins when both data and error are present.
            if (root.has(dataElementName())) {
                try {
                    return convertDataElement(root.get(dataElementName()));
                } catch (JsonParseException e) {
                    throw parseException(e);
                }
            }
            // convertErrorElement always throws in this class. The throw below is therefore
            // reached when the root is not an object, when it has neither member, or when an
            // override returns.
            if (root.has("error")) {
                convertErrorElement(root.get("error"));
            }
        }
        throw new IOException("Fail to get data");
    }

    protected String dataElementName() {
        return "data";
    }

    protected T convertDataElement(JsonElement data) {
        // getType recovers T at runtime, because the generic parameter is erased.
        return gson.fromJson(data, getType());
    }

    /**
     * A missing code reads as 400 and a missing message as an empty string.
     */
    protected void convertErrorElement(JsonElement element) throws HttpResponseException {
        // For example, {"message":"bad"} gives code 400 with message bad, and a non-object error
        // element gives 400 with an empty message.
        int code = HttpStatus.SC_BAD_REQUEST;
        String message = "";
        if (element.isJsonObject()) {
            JsonObject error = element.getAsJsonObject();
            if (error.has("code")) {
                code = error.get("code").getAsInt();
            }
            if (error.has("message")) {
                message = error.get("message").getAsString();
            }
        }
        throw new HttpResponseException(code, message);
    }

    /**
     * The T that the subclass gave, followed through the chain of generic superclasses.
     */
    protected Type getType() {
        // Starts from RequestBase's own type variable T and maps it down the chain of subclasses.
        Type type = RequestBase.class.getTypeParameters()[0];
        Class<?> clazz = getClass();
        List<Type> chain = new ArrayList<Type>();
        while (clazz != RequestBase.class) {
            // Inserting at the front orders the chain from RequestBase<…> down to the superclass
            // of the runtime class.
            chain.add(0, clazz.getGenericSuperclass());
            clazz = clazz.getSuperclass();
        }
        for (Type superType : chain) {
            // Stops once the type is no longer a variable, or when a class extends its parent raw.
            // Take class A<E> extends RequestBase<E> and class B extends A<Deal>: T maps to E,
            // then E maps to Deal.
            if (!(type instanceof TypeVariable) || !(superType instanceof ParameterizedType)) {
                break;
            }
            ParameterizedType parameterized = (ParameterizedType) superType;
            TypeVariable<?>[] variables = ((Class<?>) parameterized.getRawType()).getTypeParameters();
            for (int i = 0; i < variables.length; i++) {
                // Finds the position of the current variable among the raw class's parameters and
                // takes the argument at that position.
                if (variables[i].equals(type)) {
                    type = parameterized.getActualTypeArguments()[i];
                    break;
                }
            }
        }
        return type;
    }

    @Override
    public void onDataGot(T data) {
    }

    private static IOException parseException(JsonParseException e) {
        IOException exception = new IOException("Parse exception converting JSON to object");
        exception.initCause(e);
        return exception;
    }

    protected abstract T local() throws IOException;

    protected abstract void store(T data);
}
