/*
 * Stores one bank account's name, account number and clearing number as strings that start empty.
 * Plain getters and setters only, with no format checks.
 */
package com.eldenex.dto;

/** A bank account (Global.banklist). */
public class BankDto {
    private String bankName = "";
    private String accountNumber = "";
    private String clearingNumber = "";

    public String getBankName() { return bankName; }
    public void setBankName(String bankName) { this.bankName = bankName; }
    public String getAccountNumber() { return accountNumber; }
    public void setAccountNumber(String accountNumber) { this.accountNumber = accountNumber; }
    public String getClearingNumber() { return clearingNumber; }
    public void setClearingNumber(String clearingNumber) { this.clearingNumber = clearingNumber; }
}
