// Stand-in for the business's server: the app's subscription state as the real server keeps it (trial start and
// length, paid status, stopped flag) and the check it makes on every app call. The billing stand-in answers unpaid.
package standin;

final class Subscription {

    private Subscription() {
    }

    /** The billing stand-in: no payment is ever on record. */
    static boolean isPaid(Store.AppState app) {
        return false;
    }

    static long trialEnd(Store.AppState app) {
        return app.trialStart + app.trialDays * Store.DAY;
    }

    /** Answers as the real server would once the app is stopped, or its trial is over and nothing is paid. */
    static void check(Store.AppState app) throws ApiError {
        if (app.stopped) {
            throw ApiError.forbidden("ERROR_APPLICATION_IS_STOPPED");
        }
        if (System.currentTimeMillis() >= trialEnd(app) && !isPaid(app)) {
            throw ApiError.forbidden("ERROR_TRIAL_PERIOD_IS_EXPIRED");
        }
    }
}
