/*
 * Builds one DAO per entity for a single session. Each DaoConfig from the master's map is cloned,
 * given this session's identity scope and passed to a new DAO. The DAO is then registered under
 * its entity class, so the session's generic entity methods can find it. Callers reach the same
 * DAO instances through the getters for as long as the session lives.
 */
package com.obralio.videoplayer.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session of DaoMaster: holds one DAO per entity, each with its identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig videoItemDaoConfig;
    private final DaoConfig playlistDaoConfig;
    private final DaoConfig videoPlaylistDaoConfig;
    private final DaoConfig downloadVideoDaoConfig;

    private final VideoItemDao videoItemDao;
    private final PlaylistDao playlistDao;
    private final VideoPlaylistDao videoPlaylistDao;
    private final DownloadVideoDao downloadVideoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps each session's identity cache apart. Initializing the scope on the shared
        // config instead would let sessions with different scope types overwrite each other's
        // setting.
        videoItemDaoConfig = daoConfigMap.get(VideoItemDao.class).clone();
        videoItemDaoConfig.initIdentityScope(type);

        playlistDaoConfig = daoConfigMap.get(PlaylistDao.class).clone();
        playlistDaoConfig.initIdentityScope(type);

        videoPlaylistDaoConfig = daoConfigMap.get(VideoPlaylistDao.class).clone();
        videoPlaylistDaoConfig.initIdentityScope(type);

        downloadVideoDaoConfig = daoConfigMap.get(DownloadVideoDao.class).clone();
        downloadVideoDaoConfig.initIdentityScope(type);

        videoItemDao = new VideoItemDao(videoItemDaoConfig, this);
        playlistDao = new PlaylistDao(playlistDaoConfig, this);
        videoPlaylistDao = new VideoPlaylistDao(videoPlaylistDaoConfig, this);
        downloadVideoDao = new DownloadVideoDao(downloadVideoDaoConfig, this);

        // Mapping the entity class to its DAO lets calls that take only an entity, such as
        // insert(entity) on the session, pick the right table.
        registerDao(VideoItem.class, videoItemDao);
        registerDao(Playlist.class, playlistDao);
        registerDao(VideoPlaylist.class, videoPlaylistDao);
        registerDao(DownloadVideo.class, downloadVideoDao);
    }

    public VideoItemDao getVideoItemDao() {
        return videoItemDao;
    }

    public PlaylistDao getPlaylistDao() {
        return playlistDao;
    }

    public VideoPlaylistDao getVideoPlaylistDao() {
        return videoPlaylistDao;
    }

    public DownloadVideoDao getDownloadVideoDao() {
        return downloadVideoDao;
    }

}
