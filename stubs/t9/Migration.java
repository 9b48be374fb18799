// Stand-in for the downloader library's database migration base class (no database is kept).
package t9;

public abstract class Migration {
}
