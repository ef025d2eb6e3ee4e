// Stand-in for the renamed, bundled library: a binary encoder.
package d.a.a.a;

public interface b_2 {
}
