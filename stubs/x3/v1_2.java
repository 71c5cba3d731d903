// Stands in for an internal supplier type of the measurement SDK: zza_4() gives its value.
package x3;

public interface v1_2 {
    Object zza_4();
}
