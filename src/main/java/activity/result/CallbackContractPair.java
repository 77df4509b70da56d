package activity.result;

import b0.E_2;

import activity.result.b_2;

public final class CallbackContractPair {
    public final b_2 callback;
    public final E_2 contract;

    /**
     * The contract comes before the callback here, the reverse of the field order.
     */
    public CallbackContractPair(E_2 contract, b_2 callback) {
        this.callback = callback;
        this.contract = contract;
    }
}
