package com.dradevel.sdk.milusdk.ui.activity.contract;

import com.dradevel.sdk.milusdk.bean.GetGameActivityListInfo;

/**
 * What the game-activity list and its presenter say to each other.
 */
public interface NewActContract {

    interface View {
        /**
         * Called on the main thread with the parsed page.
         */
        void getGameActivityListSuccess(GetGameActivityListInfo getGameActivityListInfo);

        /**
         * Called on the main thread when the request or its parsing failed.
         */
        void getGameActivityListFail();
    }
}
