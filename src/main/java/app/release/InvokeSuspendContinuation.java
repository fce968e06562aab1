/*
 * Carries the resume state of ReleaseWaitingViewModel.renewCertificateForRequest across suspension
 * points.
 */
package app.release;

public final class InvokeSuspendContinuation extends e6.c_2 {

	public ReleaseWaitingViewModel result;
	public Object value;
	public int label;
    public final ReleaseWaitingViewModel owner;

	public InvokeSuspendContinuation(ReleaseWaitingViewModel waitServModel, e6.c_2 continuation) {
		super(continuation);
		owner = waitServModel;
	}

    /**
     * On resume, stores the result, sets label's top bit and calls renewCertificateForRequest
     * again with this same object.
     */
    @Override
    public final Object m(Object result) {
        this.value = result;
        this.label |= 0x80000000;

        return owner.renewCertificateForRequest(0, this);

    }



}
