/*
 * Parses server error bodies into ServerErrorModel with Gson and checks that ServerErrorConverter
 * maps a known message to its string resource and returns null when there is no message.
 */
package com.ralvevex.app1019.components.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServerErrorConverterTest {

    @Test
    public void serverErrorBodyMapsToItsStringAndAnUnknownOneToNone() {
        Context context = RuntimeEnvironment.getApplication();
        ServerErrorModel known = new Gson().fromJson("{\"error\":\"x\",\"message\":\"ERROR_USERNAME_OR_PASSWORD_IS_INVALID\"}",
                ServerErrorModel.class);
        Integer id = ServerErrorConverter.getResourceIdByErrorMessage(known.message());
        assertEquals("Username or password is invalid", context.getString(id));

        // Only error is set here, so message() is null and the lookup finds no resource. An empty
        // body also gives a null message.
        ServerErrorModel onlyError = new Gson().fromJson("{\"error\":\"ERROR_SOMETHING_NEW\"}", ServerErrorModel.class);
        assertNull(ServerErrorConverter.getResourceIdByErrorMessage(onlyError.message()));
        assertNull(new Gson().fromJson("{}", ServerErrorModel.class).message());
    }
}
