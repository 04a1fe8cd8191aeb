/*
 * A final SpecBase built from fork metadata and stubs, adding no behaviour.
 */
package unnamed;

public final class PartitionedSpec extends SpecBase {
  public PartitionedSpec(ForkMetadata forkMetadata, Stub[] stubs) {
    super(forkMetadata, stubs);
  }
}
