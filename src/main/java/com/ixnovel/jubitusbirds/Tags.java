package com.ixnovel.jubitusbirds;

/**
 * Тэги, что указывают основную информацию о моде.
 */
public class Tags
{

	/**
	 * Идентификатор мода.
	 */
	public static final String MOD_ID = "jubitusbirds";
	/**
	 * Имя мода.
	 */
	public static final String MOD_NAME = "Ixnovel birds";
	/**
	 * Версия релиза.
	 */
	public static final String VERSION = "1.1.4";

	/**
	 * Закрытый конструктор.
	 */
	private Tags()
	{
	}

}
