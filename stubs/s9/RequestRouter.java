// Stand-in for the downloader library's database manager wrapper.
package s9;

public class RequestRouter {

    /**
     * The given manager is dropped here, unlike the library's wrapper, which passes its calls on
     * to it.
     */
    public RequestRouter(FetchDatabaseManager databaseManager) {
    }
}
