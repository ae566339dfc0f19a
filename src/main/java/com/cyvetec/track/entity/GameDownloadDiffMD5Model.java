/*
 * Carries a game's name and id together with a client-side and a server-side MD5 string. The
 * fields are private and are filled through chained setters that each return this.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class GameDownloadDiffMD5Model extends BaseModel {

    /**
     * Package-private, so only classes in com.cyvetec.track.entity can construct it directly.
     */
    GameDownloadDiffMD5Model(EventType eventType) {
        super(eventType);
    }

    private String GameName="无";

    private int GameID=0;

    private String ClientMD5="无";//客户端md5

    private String ServerMD5="无";//服务端md5

    /**
     * Each setter overwrites one field and returns the same instance. For example,
     * model.gameName(n).gameID(3) sets both fields on one object.
     */
    public GameDownloadDiffMD5Model gameName(String gameName) {

        GameName = gameName;

        return this;
    }

    public GameDownloadDiffMD5Model gameID(int gameID) {
        GameID = gameID;
        return this;
    }

    public GameDownloadDiffMD5Model clientMD5(String clientMD5) {
        ClientMD5 = clientMD5;

        return this;
    }

    public GameDownloadDiffMD5Model serverMD5(String serverMD5) {
        ServerMD5 = serverMD5;

        return this;
    }


}
