// Stand-in for the UMP consent SDK's consent server response.
package response;

import app.core.StorageAction;

import java.util.List;

public final class PurchaseResponse {
    public int status;
    public String errorMessage;
    public String detailsText;
    public int detailsKind;
    public List<String> storedInfo;
    public List<StorageAction> actions;
}
