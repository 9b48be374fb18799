// Stand-in for an ads SDK helper type that DetailsActivity declares a field of. Nothing is called on it.
package ads;

public class AdHelper {
}
