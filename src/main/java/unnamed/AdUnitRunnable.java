/*
 * Runnable that applies one of two static l1 calls to the stored ad unit: c for kind 0, b for any
 * other kind.
 */
package unnamed;

public final class AdUnitRunnable implements Runnable {
	public final com.inmobi.media.l1 adUnit;

	public final int kind;

	public AdUnitRunnable(com.inmobi.media.l1 adUnit, int kind) {
		this.kind = kind;
		this.adUnit = adUnit;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0: {
				com.inmobi.media.l1.c(adUnit);
				break;
			} default: {
				com.inmobi.media.l1.b(adUnit);
				break;
			}
		}
	}
}
