// Stands in for the JSON factory the app hands to Drive.Builder (obfuscated in the app): the served
// GsonFactory.
package b.a.c.a.d.j;

import com.google.api.client.json.gson.GsonFactory;

public class a_2 extends GsonFactory {
}
