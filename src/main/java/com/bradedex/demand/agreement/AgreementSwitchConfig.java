package com.bradedex.demand.agreement;

/**
 * The publisher's agreement config. Without an answer from the server the agreement shows, in
 * its first version, with the bundled text.
 */
public class AgreementSwitchConfig {
    private boolean agreementSwitch = true;
    private String agreementVersion = "1";
    private String agreementContent;

    public boolean agreementSwitch() {
        return agreementSwitch;
    }

    public String agreementVersion() {
        return agreementVersion;
    }

    public String agreementContent() {
        return agreementContent;
    }
}
