/*
 * Base subscriber that passes each emitted value to onSuccess and turns any failure into a
 * three-argument onError carrying the exception, a string resource id and the server's own
 * message. Network errors get a no-network resource and HTTP 401 an unauthorized one; other HTTP
 * errors are read from their body and looked up in ServerErrorConverter. An expired or stopped app
 * also posts a ShowBlockScreenEvent on the default EventBus.
 */
package com.ralvevex.app1019.components.network;

import android.support.annotation.StringRes;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.models.event.bus.ShowBlockScreenEvent;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.Utils;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import rx.Subscriber;

public abstract class ResponseSubscriber<T> extends Subscriber<T> {

    private static final String TAG = ResponseSubscriber.class.getSimpleName();

    public abstract void onSuccess(T object);
    public abstract void onError(RetrofitException error, @StringRes Integer errorRes, String errorMsg);

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.v(TAG, "onError, throwable " + throwable.toString());
        // For kinds other than NETWORK and HTTP, both messages stay null, so subclasses must
        // accept a null errorRes and errorMsg.
        RetrofitException error = (RetrofitException) throwable;
        Logger.v(TAG, "onError, " + error.getKind().toString());

        Integer errorMsg = null; // String resource id of the error message
        String serverErrorMsg = null;
        switch (error.getKind()) {
            case NETWORK:
                errorMsg = R.string.ERROR_NO_NETWORK;
                break;
            case HTTP: // For HTTP-level errors, look up your error body.
                Response response = error.getResponse();
                // A 401 never reads the body, so serverErrorMsg stays null in that case.
                if (response != null && response.code() == 401) {
                    errorMsg = R.string.ERROR_USER_IS_UNAUTHORIZED;
                } else {
                    try {
                        ServerErrorModel errorModel = error.getErrorBodyAs(ServerErrorModel.class);
                        if (errorModel != null && !Utils.isEmpty(errorModel.message())) {
                            serverErrorMsg = errorModel.message();
                            // A message with no matching case yields a null resource while
                            // serverErrorMsg keeps the raw text, so "SOMETHING_NEW" gives (null,
                            // "SOMETHING_NEW").
                            errorMsg = ServerErrorConverter.getResourceIdByErrorMessage(serverErrorMsg);

                            // Show the block screen when the app is expired or stopped
                            if (serverErrorMsg.equals(ServerErrorConverter.ERROR_TRIAL_PERIOD_IS_EXPIRED)
                                    || serverErrorMsg.equals(ServerErrorConverter.ERROR_MONTHLY_FEE_IS_EXPIRED)
                                    || serverErrorMsg.equals(ServerErrorConverter.ERROR_APPLICATION_IS_STOPPED)) {
                                EventBus.getDefault().post(new ShowBlockScreenEvent());
                            }
                        }
                    } catch (IOException ignored) {
                        // A body that can't be read is reported as an internal server error with
                        // no server text.
                        errorMsg = R.string.ERROR_AN_INTERNAL_SERVER_ERROR;
                    }
                }
                break;
            default:
                break;
        }

        onError(error, errorMsg, serverErrorMsg);
    }

    @Override
    public void onNext(T object) {
        // onCompleted does nothing, so subclasses learn of a result only through onSuccess.
        onSuccess(object);
    }
}
