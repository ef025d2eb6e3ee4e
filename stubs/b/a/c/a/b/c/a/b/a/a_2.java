// Stands in for the Google account credential (GoogleAccountCredential, obfuscated in the app): no
// token service can be reached here, so it authorises each request with the selected account's name.
package b.a.c.a.b.c.a.b.a;

import android.accounts.Account;
import android.content.Context;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.util.Collection;

public class a_2 implements HttpRequestInitializer {

    private Account account;

    /** usingOAuth2(context, scopes) */
    public static a_2 a(Context context, Collection<String> scopes) {
        return new a_2();
    }

    /** setSelectedAccount(account) */
    public a_2 a(Account account) {
        this.account = account;
        return this;
    }

    @Override
    public void initialize(HttpRequest request) {
        request.getHeaders().setAuthorization("Bearer " + account.name);
    }
}
