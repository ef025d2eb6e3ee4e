// Stand-in for the renamed, bundled library: a binary decoder.
package d.a.a.a;

public interface a_2 {
}
