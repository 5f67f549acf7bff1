package analytics2;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import j5.a_2;
import s5.b_2;

@SuppressWarnings("unused")
public class FeatureListener extends a_2 {

  public final Feature owner;

	public FeatureListener(Feature owner) {
    new ConcurrentHashMap<>();
		this.owner = owner;
	}

	/**
	 * Only b_2 logs can match. Any other log type, a different source or a disabled owner chain
	 * skips the block below.
	 */
	@Override
	public void d(q5.d_2 log, String name) {
    boolean matches;
    check:
    {
      if (log instanceof b_2) {
        Object source = log.a();
        Feature owner = this.owner;
        // The source is compared by identity, so an equal but distinct Feature object never
        // matches.
        if ((source == owner) && owner.isEnabled()) {
          matches = true;
          break check;
        }
      }
      matches = false;
    }
    if (matches) {
      s5.a_2 data = ((b_2) log).n.f;
      Feature current;
      for (current = this.owner.parent; current != null; current = current.parent) {
        FeatureListener listener = current.listener;
        Objects.requireNonNull(listener);
      }
      for (current = this.owner.parent; current != null; current = current.parent) {
        FeatureListener listener = current.listener;
        Objects.requireNonNull(listener);
      }
      for (current = this.owner.parent; current != null; current = current.parent) {
        FeatureListener listener = current.listener;
        Objects.requireNonNull(listener);
      }
      for (current = this.owner.parent; current != null; current = current.parent) {
        FeatureListener listener = current.listener;
        Objects.requireNonNull(listener);
      }
    }
	}

}
