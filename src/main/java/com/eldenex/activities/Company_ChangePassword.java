package com.eldenex.activities;

/**
 * The set-password step of the company sign-up (after AddPaymentActivity): action 1 as type "3".
 */
public class Company_ChangePassword extends Freelancer_ChangePassword {
    {
        userType = "3";
    }
}
