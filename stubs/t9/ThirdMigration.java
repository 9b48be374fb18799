// Stand-in for one of the downloader library's database migrations (no database is kept).
package t9;

public class ThirdMigration extends Migration {
}
